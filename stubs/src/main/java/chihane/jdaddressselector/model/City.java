// Stand-in for JDAddressSelector's City (the library can't be had here): one entry of that address level.
package chihane.jdaddressselector.model;

public class City {
    public int id;
    public int province_id;
    public String name;

    public City(int id, int province_id, String name) {
        this.id = id;
        this.province_id = province_id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
