/*
 * Declares an abstract support-library fragment whose subclasses must supply a loadData method.
 */
package cn.mivofen.xiuparty.home;

import android.support.v4.app.Fragment;

abstract public class BaseFragment extends Fragment{
    abstract public void loadData();
}
