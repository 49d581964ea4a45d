package com.newland.mtype.module.common.swiper;

/** Which tracks a swipe must bring. */
public enum SwiperReadModel {
    READ_FIRST_TRACK, READ_SECOND_TRACK, READ_THIRD_TRACK;
}
