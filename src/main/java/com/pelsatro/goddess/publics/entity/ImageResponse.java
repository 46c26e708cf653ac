/*
 * Entity with no fields of its own; setImages accepts a list of Image and keeps nothing from it.
 */
package com.pelsatro.goddess.publics.entity;

import com.pelsatro.goddess.live.bean.Image;

import lib.common.base.entity.BaseEntity;

import java.util.List;

public class ImageResponse extends BaseEntity {
    public void setImages(List<Image> images) {
    }
}
