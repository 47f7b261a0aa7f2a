/*
 * Stand-in for the outside handwriting engine (native library hwr_u_jni), which the project
 * cannot have. A Robolectric shadow of HWR (registered in src/test/resources/
 * robolectric.properties): with it HWR is instrumented, its System.loadLibrary does nothing,
 * and every one of its ten private natives lands here. HWR.java itself is unchanged.
 *
 * Recognition is delegated to HwrMatcher (own code, written from the callers). There is no
 * personal dictionary: the JNI_RT_Register_* calls answer HWR_IF_NG and touch no array.
 * The licence argument of JNI_RT_Init is ignored.
 */
package corp.pux.rakuhira.rakuhira;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HWR.class)
public class ShadowHWR {
    private final HwrMatcher matcher = new HwrMatcher();

    @Implementation
    protected short JNI_RT_Mode(short rmode) {
        return matcher.mode(rmode);
    }

    @Implementation
    protected short JNI_RT_Init(short x, short y, byte[] dic, HWR.JNIHwrLicense m_license) {
        return matcher.init(x, y, dic);
    }

    @Implementation
    protected short JNI_RT_Exec(RecgData recg) {
        return matcher.exec(recg);
    }

    @Implementation
    protected short JNI_RT_Term() {
        return matcher.term();
    }

    @Implementation
    protected short JNI_RT_Register_Init(short size, byte[] rpd) {
        return HWR.HWR_IF_NG;
    }

    @Implementation
    protected short JNI_RT_Register_Set(int key, byte[] idata) {
        return HWR.HWR_IF_NG;
    }

    @Implementation
    protected short JNI_RT_Register_Result(int[] moji, short[] weight) {
        return HWR.HWR_IF_NG;
    }

    @Implementation
    protected short JNI_RT_Register_Delete(int key) {
        return HWR.HWR_IF_NG;
    }

    @Implementation
    protected short JNI_RT_Register_Info(int[] info) {
        return HWR.HWR_IF_NG;
    }

    @Implementation
    protected short JNI_RT_Register_Term() {
        return HWR.HWR_IF_NG;
    }
}
