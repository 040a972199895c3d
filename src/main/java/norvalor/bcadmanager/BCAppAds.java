/*
 * Lists the in-house ads. Each pairs a drawable, a URL opened on tap and a package name that
 * BCAdManager compares with the host app's so an app is not shown its own ad. Declaration order is
 * the carousel order.
 */
package norvalor.bcadmanager;

public enum BCAppAds {
    CPERDIDAS(R.drawable.admob_cperdidas, "http://kcy.me/h95h", "alrato.cperdidas"),
    TEA_TIMER(R.drawable.admob_teatimer, "http://kcy.me/kx0y", "norvalor.teatimer"),
    MINE_RUSH(R.drawable.admob_minerush, "http://kcy.me/h95l", "norvalor.minerush"),
    ARARAUNA(R.drawable.admob_ararauna, "http://kcy.me/m4uq", "norvalor.tweedb");

    private String url;
    private int resId;
    private String packageName;

    private BCAppAds(int resId, String url, String packageName) {
        this.resId = resId;
        this.url = url;
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    public String getPackageName() {
        return packageName;
    }
}
