// Stand-in for BannerSlider's RemoteBanner (ss.com.bannerslider: the real library is not served by
// the registry). A banner whose image is loaded from a URL.
package ss.com.bannerslider.banners;

public class RemoteBanner extends Banner {
    private final String mUrl;

    public RemoteBanner(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
