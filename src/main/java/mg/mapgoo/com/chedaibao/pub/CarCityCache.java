/*
 * Process-wide holder for the car city list, parsed from JSON with Gson and kept until the next
 * parse replaces it.
 */
package mg.mapgoo.com.chedaibao.pub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.CarCity;

public class CarCityCache {
    private static CarCityCache instance = null;
    private List<CarCity> cities;

    /**
     * Creates the single instance on first use, taking the class lock only while it is still null.
     */
    public static CarCityCache getInstance() {
        if (instance == null) {
            synchronized (CarCityCache.class) {
                if (instance == null)
                    instance = new CarCityCache();
            }
        }
        return instance;
    }

    public void parseCities(String json) {
        Gson gson = new Gson();
        cities = gson.fromJson(json, new TypeToken<List<CarCity>>() {
        }.getType());
    }

    /**
     * Returns null until parseCities has run.
     */
    public List<CarCity> getCities() {
        return cities;
    }
}
