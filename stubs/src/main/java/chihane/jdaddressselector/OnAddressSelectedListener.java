// Stand-in for JDAddressSelector's OnAddressSelectedListener (the library can't be had here): told the chosen province, city, county and street (null where that level had no entries).
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
