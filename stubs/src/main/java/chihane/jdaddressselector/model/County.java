// Stand-in for JDAddressSelector's County (the library can't be had here): one entry of that address level.
package chihane.jdaddressselector.model;

public class County {
    public int id;
    public int city_id;
    public String name;

    public County(int id, int city_id, String name) {
        this.id = id;
        this.city_id = city_id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
