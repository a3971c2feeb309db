/*
 * Stand-in for the mtop response-body base class: the "ret" array of the response; subclasses carry the
 * typed "data". The JSON stand-in fills it through setRet/setData.
 */
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {

    private String[] ret;

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public abstract Object getData();
}
