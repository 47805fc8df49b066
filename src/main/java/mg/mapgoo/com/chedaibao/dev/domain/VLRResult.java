/*
 * Holds the text fields read from a vehicle licence: car number, engine number, frame number and
 * user name, all as strings.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/** Fields read from a recognized vehicle licence. */
public class VLRResult {
    /**
     * Each field stays null until set, so any field left unset reads as null.
     */
    private String carNumber;
    private String engineNumber;
    private String frameNumber;
    private String userName;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
