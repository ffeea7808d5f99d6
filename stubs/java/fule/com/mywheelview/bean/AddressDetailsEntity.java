// Stand-in for the mywheelview library: the default address and the province / city / area tree,
// filled by Gson (field names are the JSON keys).
package fule.com.mywheelview.bean;

import java.util.List;

public class AddressDetailsEntity {
    public String Province;
    public String City;
    public String Area;
    public ProvinceItemsEntity ProvinceItems;

    public static class ProvinceItemsEntity {
        public List<ProvinceEntity> Province;
    }

    public static class ProvinceEntity {
        public String Name;
        public List<CityEntity> City;
    }

    public static class CityEntity {
        public String Name;
        public List<AreaEntity> Area;
    }

    public static class AreaEntity {
        public String Name;
    }
}
