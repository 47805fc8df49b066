/*
 * Holds the upload reply: an error code and a reason, plus a nested result that holds a single url
 * string.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/** Reply to an image upload: result.url is where the image was stored. */
public class ImageUploadResponseBean {
    private int error;
    private String reason;
    /**
     * This is null until it is set, so calling getResult().getUrl() on a reply without a result
     * throws a NullPointerException.
     */
    private ResultBean result;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
