/*
 * Obtains the combo service from Venus in its constructor and hands the caller's listener straight
 * to enqueue, so callbacks arrive with no wrapping or transformation.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.ComboVO;

// 套餐相关仓库
public class ComboRepository {
    private ComboApi comboApi;

    public ComboRepository(){
        comboApi = Venus.create(ComboApi.class);
    }

    public void getCombo(String comboCode, @NonNull final ApiListener<ComboVO> listener) {
        comboApi.getCombo(comboCode).enqueue(listener);
    }
}
