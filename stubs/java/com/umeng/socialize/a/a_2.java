// Stand-in for the Umeng social SDK's sign-in error; the stand-in service never raises it.
package com.umeng.socialize.a;

public class a_2 extends Exception {
}
