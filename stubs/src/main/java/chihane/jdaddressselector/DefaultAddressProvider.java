// Stand-in for JDAddressSelector's bundled address data (the library and its region database can't be had here): a small table of provinces, their cities and counties; it has no streets.
package chihane.jdaddressselector;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public class DefaultAddressProvider {

    /** Each row: a province, then "city:county,county,…" entries. */
    private static final String[][] TABLE = {
            {"北京市", "北京市:东城区,西城区,朝阳区,海淀区,丰台区"},
            {"上海市", "上海市:黄浦区,徐汇区,长宁区,浦东新区"},
            {"广东省", "广州市:天河区,越秀区,海珠区,白云区", "深圳市:福田区,罗湖区,南山区,宝安区"},
            {"湖南省", "长沙市:芙蓉区,天心区,岳麓区,开福区", "株洲市:荷塘区,芦淞区,天元区"},
            {"四川省", "成都市:锦江区,青羊区,武侯区,成华区"},
    };

    private final List<Province> provinces = new ArrayList<>();
    private final List<City> cities = new ArrayList<>();
    private final List<County> counties = new ArrayList<>();

    public DefaultAddressProvider() {
        for (String[] row : TABLE) {
            Province province = new Province(provinces.size() + 1, row[0]);
            provinces.add(province);
            for (int i = 1; i < row.length; i++) {
                String[] cityAndCounties = row[i].split(":");
                City city = new City(cities.size() + 1, province.id, cityAndCounties[0]);
                cities.add(city);
                for (String county : cityAndCounties[1].split(",")) {
                    counties.add(new County(counties.size() + 1, city.id, county));
                }
            }
        }
    }

    public List<Province> provinces() {
        return new ArrayList<>(provinces);
    }

    public List<City> citiesOf(int provinceId) {
        List<City> result = new ArrayList<>();
        for (City city : cities) {
            if (city.province_id == provinceId) {
                result.add(city);
            }
        }
        return result;
    }

    public List<County> countiesOf(int cityId) {
        List<County> result = new ArrayList<>();
        for (County county : counties) {
            if (county.city_id == cityId) {
                result.add(county);
            }
        }
        return result;
    }

    /**
     * Returns an empty list for every county, so BottomDialog ends each choice at the county with
     * a null street; the library's provider serves streets for counties from its bundled region
     * data.
     */
    public List<Street> streetsOf(int countyId) {
        return new ArrayList<>();
    }
}
