/*
 * Holds one item's review input, all set once by the constructor and public afterwards: a sku, a
 * logo, an int score, text and several picture lists.
 */
package com.mall.mallshop.bean;

import com.yanzhenjie.nohttp.Binary;

import java.io.File;
import java.util.List;

/**
 * Describe:去评价
 */
public class GoPingJiaBean {

    public String sku_id;
    public String logo;

    public int score;
    public String content;
    public String imgList;
    public List<String> picList;
    public List<Binary> picBinaryList;
    public List<File> picFileList;
    public List<String> fileStrList;
    /**
     * Stores each argument as given, with no checks. The four lists are kept by reference, so
     * later changes made by the caller show up in this bean.
     */
    public GoPingJiaBean(String sku_id, String logo, int score, String content, String imgList, List<String> picList
    , List<Binary> picBinaryList,List<File> picFileList,List<String> fileStrList) {
        this.sku_id = sku_id;
        this.logo = logo;
        this.score = score;
        this.content = content;
        this.imgList = imgList;
        this.picList = picList;
        this.picBinaryList = picBinaryList;
        this.picFileList = picFileList;
        this.fileStrList = fileStrList;
    }
}
