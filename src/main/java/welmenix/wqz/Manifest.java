/*
 * Holds the custom permission string for the Baidu location service.
 */
package welmenix.wqz;

public final class Manifest {
  public static final class permission {
    /**
     * 百度定位服务权限
     */
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
  }
}
