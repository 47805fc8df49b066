// Stand-in for JDAddressSelector's Street (the library can't be had here): one entry of that address level.
package chihane.jdaddressselector.model;

public class Street {
    public int id;
    public int county_id;
    public String name;

    public Street(int id, int county_id, String name) {
        this.id = id;
        this.county_id = county_id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
