// Stand-in for the mywheelview library: the root of the address data that Gson fills.
package fule.com.mywheelview.bean;

public class AddressModel {
    public AddressDetailsEntity Result;
}
