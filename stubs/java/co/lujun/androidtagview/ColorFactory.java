// Stand-in for the AndroidTagView library's ColorFactory (co.lujun.androidtagview: the real library
// is not served by the registry). Only the theme constant the content-list adapters pass.
package co.lujun.androidtagview;

public class ColorFactory {
    /** No colour theme: the tags use the colours set on the TagContainerLayout. */
    public static final int NONE = -1;
}
