// Stand-in for the Heyzap mediation SDK's display options (the adapter reads none).
package com.heyzap.common.lifecycle;

public class DisplayOptions {
}
