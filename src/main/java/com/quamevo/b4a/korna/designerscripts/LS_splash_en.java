/*
 * Lays out a splash screen at an auto-scale rate of 0.3. The logo is centred horizontally at 10%
 * of the height. The horniv view is centred on both axes. The website view is stretched to full
 * width against the bottom edge.
 */
package com.quamevo.b4a.korna.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

/**
 * Holds only the static layout routine.
 */
public class LS_splash_en{

/**
 * Needs logoiv, horniv and website in views. A missing key gives null and a NullPointerException.
 * With height 800 and horniv height 200, horniv's top is 400 - 100 = 300.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
int width, int height, float scale) {
//AutoScaleRate(0.3)
LayoutBuilder.setScaleRate(0.3d);
//logoiv.Left = (100%x - logoiv.Width)/2
views.get("logoiv").vw.setLeft((int)(((100d * width / 100.0) - views.get("logoiv").vw.getWidth())/2d));
//logoiv.Top = 10%y
views.get("logoiv").vw.setTop((int)((10d * height / 100.0)));
//horniv.Left = (100%x - horniv.Width)/2
views.get("horniv").vw.setLeft((int)(((100d * width / 100.0) - views.get("horniv").vw.getWidth())/2d));
//horniv.Top = 50%y - horniv.Height/2
views.get("horniv").vw.setTop((int)((50d * height / 100.0) - (views.get("horniv").vw.getHeight()/2.0)));
//website.Top = (100%y - website.Height)
views.get("website").vw.setTop((int)((100d * height / 100.0) - views.get("website").vw.getHeight()));
//website.Width = 100%x
views.get("website").vw.setWidth((int)((100d * width / 100.0)));
}
}
