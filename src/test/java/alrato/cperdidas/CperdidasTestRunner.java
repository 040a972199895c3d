package alrato.cperdidas;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Leaves com.android.internal.telephony.ITelephony to the project's class (stubs/main), so that
 * the phone's part handed in with TelephonyManager.setupITelephonyForTest has endCall().
 */
public class CperdidasTestRunner extends RobolectricTestRunner {

    public CperdidasTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
    }
}
