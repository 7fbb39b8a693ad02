// Stand-in for the Heyzap mediation SDK's display result: a success, or an error with its reason.
package com.heyzap.common.lifecycle;

import com.heyzap.internal.Constants;

public class DisplayResult {
    public final String errorMessage;
    public final Constants.FetchFailureReason failureReason;

    public DisplayResult() {
        this(null, null);
    }

    public DisplayResult(String errorMessage, Constants.FetchFailureReason failureReason) {
        this.errorMessage = errorMessage;
        this.failureReason = failureReason;
    }
}
