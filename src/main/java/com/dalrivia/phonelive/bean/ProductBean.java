/*
 * Holds one product record: six descriptive string fields and fourteen int fields whose names end
 * in Exist, each with a plain getter and setter and no other logic. YTXProductAdapter reads
 * productPicture, productModel, productBrand and keyWords to fill a list row. The int fields are
 * only stored here, and the class gives no meaning to their values.
 */
package com.dalrivia.phonelive.bean;

public class ProductBean {
    /**
     * productCode is not shown by the adapter row; only model, brand, keywords and picture are
     * displayed there.
     */
    private String productCode;       //产品编码
    private String productModel;     //产品型号
    /**
     * Kept for callers but, like productCode, not bound to any view in YTXProductAdapter.
     */
    private String productGroup;       //产品组
    private String productBrand;      //产品品牌
    private String keyWords;          //关键词
    /**
     * Passed to ImgLoader.display as the image address when a row is bound.
     */
    private String productPicture;      //产品图片
    /**
     * An int rather than a boolean, so it defaults to 0 when never set; the same holds for every
     * Exist field below.
     */
    private int propertyExist;  //存在
    private int pictureExist;
    private int introductionExist;
    private int featureExist;
    private int pageImageExist;
    private int packageImageExist;
    private int sellingPointExist;
    private int manualExist;
    private int pdfManualExist;
    private int distributeExist;
    private int d3Exist;
    private int c3Exist;
    private int nameTemplateExist;
    private int energyLabelExist;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    /**
     * Returns the stored int as is, with no conversion to a boolean.
     */
    public int getPropertyExist() {
        return propertyExist;
    }

    public void setPropertyExist(int propertyExist) {
        this.propertyExist = propertyExist;
    }

    public int getPictureExist() {
        return pictureExist;
    }

    public void setPictureExist(int pictureExist) {
        this.pictureExist = pictureExist;
    }

    public int getIntroductionExist() {
        return introductionExist;
    }

    public void setIntroductionExist(int introductionExist) {
        this.introductionExist = introductionExist;
    }

    public int getFeatureExist() {
        return featureExist;
    }

    public void setFeatureExist(int featureExist) {
        this.featureExist = featureExist;
    }

    public int getPageImageExist() {
        return pageImageExist;
    }

    public void setPageImageExist(int pageImageExist) {
        this.pageImageExist = pageImageExist;
    }

    public int getPackageImageExist() {
        return packageImageExist;
    }

    public void setPackageImageExist(int packageImageExist) {
        this.packageImageExist = packageImageExist;
    }

    public int getSellingPointExist() {
        return sellingPointExist;
    }

    public void setSellingPointExist(int sellingPointExist) {
        this.sellingPointExist = sellingPointExist;
    }

    public int getManualExist() {
        return manualExist;
    }

    public void setManualExist(int manualExist) {
        this.manualExist = manualExist;
    }

    public int getPdfManualExist() {
        return pdfManualExist;
    }

    public void setPdfManualExist(int pdfManualExist) {
        this.pdfManualExist = pdfManualExist;
    }

    public int getDistributeExist() {
        return distributeExist;
    }

    public void setDistributeExist(int distributeExist) {
        this.distributeExist = distributeExist;
    }

    public int getD3Exist() {
        return d3Exist;
    }

    public void setD3Exist(int d3Exist) {
        this.d3Exist = d3Exist;
    }

    public int getC3Exist() {
        return c3Exist;
    }

    public void setC3Exist(int c3Exist) {
        this.c3Exist = c3Exist;
    }

    public int getNameTemplateExist() {
        return nameTemplateExist;
    }

    public void setNameTemplateExist(int nameTemplateExist) {
        this.nameTemplateExist = nameTemplateExist;
    }

    public int getEnergyLabelExist() {
        return energyLabelExist;
    }

    public void setEnergyLabelExist(int energyLabelExist) {
        this.energyLabelExist = energyLabelExist;
    }
}
