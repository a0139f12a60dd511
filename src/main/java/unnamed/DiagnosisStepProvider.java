package unnamed;

import com.xiaomi.ad.common.diagnosis.DiagnosisStep;

/**
 * 提供错误处理类
 */
public interface DiagnosisStepProvider {

    /**
     * 获取错误处理类
     */
    public DiagnosisStep getDiagnosisStep();
}
