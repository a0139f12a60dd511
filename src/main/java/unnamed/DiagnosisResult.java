/*
 * Carries the outcome of one diagnosis step: the step itself, plus an MMAdError and a message when
 * the step failed. Instances come from two factories: of for a step with no error, and ofError
 * with all three fields. Each factory first lets PatchProxy supply the result and otherwise builds
 * a new object.
 */
package unnamed;

import com.xiaomi.ad.common.diagnosis.DiagnosisStep;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class DiagnosisResult implements DiagnosisStepProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MMAdError error;
    public String message;
    public DiagnosisStep step;

    public static DiagnosisResult of(DiagnosisStep diagnosisStep) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{diagnosisStep}, null, changeQuickRedirect, true, 9, new Class[]{DiagnosisStep.class}, DiagnosisResult.class);
        if (result.isSupported) {
            return (DiagnosisResult) result.result;
        }
        DiagnosisResult diagnosisResult = new DiagnosisResult();
        diagnosisResult.step = diagnosisStep;
        // error and message stay null for results made here, so getError and getMessage return
        // null for them.
        return diagnosisResult;
    }

    public static DiagnosisResult ofError(DiagnosisStep diagnosisStep, MMAdError error, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{diagnosisStep, error, message}, null, changeQuickRedirect, true, 10, new Class[]{DiagnosisStep.class, MMAdError.class, String.class}, DiagnosisResult.class);
        if (result.isSupported) {
            return (DiagnosisResult) result.result;
        }
        DiagnosisResult diagnosisResult = new DiagnosisResult();
        diagnosisResult.step = diagnosisStep;
        diagnosisResult.error = error;
        diagnosisResult.message = message;
        return diagnosisResult;
    }

    public MMAdError getError() {
        return this.error;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Exposes the step through DiagnosisStepProvider.
     */
    @Override
    public DiagnosisStep getDiagnosisStep() {
        return this.step;
    }
}
