/*
 * Portal screen that adds nothing to BasePortalActivity, giving MainActivity a concrete class to
 * start.
 */
package com.jaltavo.gc.affinity.mgc.android;

public class PortalActivity extends BasePortalActivity {

}
