// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served by any registry):
// the members the code names. No ad ever loads. See README "Stand-ins".
package com.facebook.ads;

public class AdError {
}
