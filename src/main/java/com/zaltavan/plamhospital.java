package com.zaltavan;

import com.zaltavan.controller.ActivityController;

/**
 * The palm hospital screen of the consult, pharmacy and shop section. notTipedNetErr is true until
 * the network warning has been shown once on it (ActivityController.onRetry).
 */
public class plamhospital extends ActivityController {

	public static boolean notTipedNetErr = true;
}
