// Stand-in for the Heyzap mediation SDK's mediation result (the adapter reads none of it).
package com.heyzap.mediation;

public class MediationResult {
}
