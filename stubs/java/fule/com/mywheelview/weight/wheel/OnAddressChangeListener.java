// Stand-in for the mywheelview library: receives the chosen province, city and area names.
package fule.com.mywheelview.weight.wheel;

public interface OnAddressChangeListener {
    void onAddressChange(String province, String city, String district);
}
