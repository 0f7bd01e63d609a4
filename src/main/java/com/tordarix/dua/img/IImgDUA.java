package com.tordarix.dua.img;

/**
 * Anchors the tree icons that lie beside it as resources.
 */
public interface IImgDUA {
}
