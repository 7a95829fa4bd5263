/*
 * Lets a fragment ask its host to turn a BrideInfo into a SaveWeddingInfo.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import com.ixtatra.meimeng.weddinginvitation.bean.BrideInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;

public interface FragmentCallBack {
	SaveWeddingInfo getWeddingInfo(BrideInfo mBrideInfo);
}
