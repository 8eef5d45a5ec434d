/*
 * Models one network message from a smart pen, carrying owner, page, code, position and size
 * values, and converts position and size into screen units. Every field is a boxed type and may be
 * null: the no-argument constructor leaves all of them null, and the full constructor fills every
 * field except phase. The four real* methods combine a stored value with a caller-supplied screen
 * dimension and return a scaled Float. They must only be called after the field they read has been
 * set.
 */
package com.cyvitec.lib_net.bean.basis_data;

/**
 * 智能笔联网信息
 */
public class SmartPenBean {
    private Integer Owner;
    private String Param;
    private String Action;
    private String phase;
    private Integer Page;
    private Float Height;
    private Long Id;
    private Float Width;
    private String Code;
    private Float Px;
    private Float Py;

    /**
     * phase is not a parameter, so it stays null until setPhase is called.
     */
    public SmartPenBean(Integer owner, String param, String action, Integer page, Float height, Long id, Float width, String code, Float px, Float py) {
        Owner = owner;
        Param = param;
        Action = action;
        Page = page;
        Height = height;
        Id = id;
        Width = width;
        Code = code;
        Px = px;
        Py = py;
    }

    public SmartPenBean() {

    }

    public Integer getOwner() {
        return Owner;
    }

    public void setOwner(Integer Owner) {
        this.Owner = Owner;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String Param) {
        this.Param = Param;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public Integer getPage() {
        return Page;
    }

    public void setPage(Integer Page) {
        this.Page = Page;
    }

    public Float getHeight() {
        return Height;
    }

    public void setHeight(Float Height) {
        this.Height = Height;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public Float getWidth() {
        return Width;
    }

    public void setWidth(Float Width) {
        this.Width = Width;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public Float getPx() {
        return Px;
    }

    public void setPx(Float Px) {
        this.Px = Px;
    }

    public Float getPy() {
        return Py;
    }

    public void setPy(Float Py) {
        this.Py = Py;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    /**
     * phase is printed under the label Phase, between Action and Page.
     */
    @Override
    public String toString() {
        return "SmartPenBean{" +
                "Owner=" + Owner +
                ", Param='" + Param + '\'' +
                ", Action='" + Action + '\'' +
                ", Phase='" + phase + '\'' +
                ", Page=" + Page +
                ", Height=" + Height +
                ", Id=" + Id +
                ", Width=" + Width +
                ", Code='" + Code + '\'' +
                ", Px=" + Px +
                ", Py=" + Py +
                '}';
    }

    //根据屏幕尺寸转换Px
    public Float realPx(int screenWidth) {
        // Evaluated left to right in float: the constant times Px, times screenWidth, divided by
        // 1021. For example, Px = 100 with screenWidth = 1021 gives 1.6683456 × 100 × 1021 / 1021
        // ≈ 166.83. A null Px throws NullPointerException when it is unboxed.
        return 1.6683456f * Px * screenWidth / 1021f;
    }

    //根据屏幕尺寸转换Py
    public Float realPy(int screenHeight) {
        // Same form as realPx but uses Py and the divisor 1432. Py = 100 on a 1432-pixel height
        // gives about 166.83, and doubling screenHeight doubles the result.
        return 1.6683456f * Py * screenHeight / 1432f;
    }

    //根据屏幕尺寸转换Width
    public Float realWidth(int screenWidth) {
        // Uses the same factor and divisor as realPx, so for a given screenWidth a width and an x
        // position scale identically.
        return 1.6683456f * Width * screenWidth / 1021f;
    }

    //根据屏幕尺寸转换Height
    public Float realHeight(int screenHeight) {
        // Uses the same factor and divisor as realPy; a null Height throws NullPointerException on
        // unboxing.
        return 1.6683456f * Height * screenHeight / 1432f;
    }
}
