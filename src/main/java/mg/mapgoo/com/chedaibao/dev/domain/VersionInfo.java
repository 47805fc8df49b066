/*
 * Holds version data as nested lists: the outer bean keeps a list of MGBean, and each MGBean keeps
 * a list of InfoBean entries and a list of StatusBean entries. Every value is a String or a list
 * and none has a default, so any level may be null until set. No code here picks an entry or
 * compares versions; callers walk the lists themselves.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

public class VersionInfo {

    private List<MGBean> MG;

    public List<MGBean> getMG() {
        return MG;
    }

    public void setMG(List<MGBean> MG) {
        this.MG = MG;
    }

    public static class MGBean {

        /**
         * Info and Status are separate lists, and nothing here links their indexes, so their
         * lengths may differ.
         */
        private List<InfoBean> Info;

        private List<StatusBean> Status;

        public List<InfoBean> getInfo() {
            return Info;
        }

        public void setInfo(List<InfoBean> Info) {
            this.Info = Info;
        }

        public List<StatusBean> getStatus() {
            return Status;
        }

        public void setStatus(List<StatusBean> Status) {
            this.Status = Status;
        }

        public static class InfoBean {
            /**
             * Version is text, so comparing two versions needs parsing; a plain String compareTo
             * puts "10" before "9".
             */
            private String Version;
            private String VerUrl;
            private String UpContent;
            private String UpdateTime;

            public String getUpContent() {
                return UpContent;
            }

            public void setUpContent(String UpContent) {
                this.UpContent = UpContent;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public String getVerUrl() {
                return VerUrl;
            }

            public void setVerUrl(String VerUrl) {
                this.VerUrl = VerUrl;
            }

            public String getVersion() {
                return Version;
            }

            public void setVersion(String Version) {
                this.Version = Version;
            }
        }

        public static class StatusBean {
            private String Reason;
            private String Result;

            public String getReason() {
                return Reason;
            }

            public void setReason(String Reason) {
                this.Reason = Reason;
            }

            public String getResult() {
                return Result;
            }

            public void setResult(String Result) {
                this.Result = Result;
            }
        }
    }
}
