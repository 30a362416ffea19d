/*
 * Declares a callback that receives a HelperList item together with a new float rating.
 */
package id.co.bribenix.abkhelper.adapter;

import id.co.bribenix.abkhelper.model.HelperList;

public interface OnRecordEventListener {

        void onRatingBarChange(HelperList helpers, float newRating);
}
