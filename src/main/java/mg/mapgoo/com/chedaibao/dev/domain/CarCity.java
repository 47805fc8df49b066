package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * One city of the plate-prefix table read from assets/car_city.json. code is the plate prefix,
 * province character first, e.g. "粤B".
 */
public class CarCity {
    private String province;
    private String city;
    /**
     * The province is the first char of code, so "粤B" splits into "粤" and "B"; a null code has no
     * province.
     */
    private String code;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
