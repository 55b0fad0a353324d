/*
 * Wraps SeatDoctorApi so a caller passes a listener and gets the parameterless seat info request
 * enqueued.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.SeatDoctorVo;

public class SeatDoctorRepository {
    /**
     * Package-private rather than private, so other classes in this package can read or replace
     * it.
     */
    SeatDoctorApi seatDoctorApi;

    public SeatDoctorRepository() {
        seatDoctorApi = Venus.create(SeatDoctorApi.class);
    }


    /**
     * 医生坐诊信息
     *
     * @param listener
     */
    public void getSeatDoctorInfo(ApiListener<SeatDoctorVo> listener) {
        seatDoctorApi.querySeatInfo().enqueue(listener);
    }
}
