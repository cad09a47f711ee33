/*
 * Lays out a home screen by setting pixel positions and widths on named views taken from a map,
 * after setting an auto-scale rate of 0.3. Each step reads values that earlier steps have already
 * written, so the order matters. The logo is placed first. The website view is placed under the
 * logo. Twelve image views then form three columns and four rows in the height left between the
 * website view and the bottom panel. The bottom panel is pinned to the screen's bottom edge.
 */
package com.quamevo.b4a.korna.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

/**
 * Holds only the static layout routine, with no fields or state of its own.
 */
public class LS_home_en{

/**
 * Every key it reads must be in views, or views.get returns null and the call fails with a
 * NullPointerException. Casts to int truncate toward zero. A dip value is multiplied by scale, so
 * 10dip with scale 2 gives 20 px. The row step is the free height divided by 4 (screen height
 * minus the website's bottom minus adpanel's height). For height 1000, website bottom 200, adpanel
 * height 100 and scale 2, rows start at 195, 370, 545 and 720. Columns are centred on 20%, 50% and
 * 80% of the width, all using biv1's width. With width 1080 and biv1 width 200, the lefts are 116,
 * 440 and 764. Only adpanel's height is read before its top is set.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
int width, int height, float scale) {
//AutoScaleRate(0.3)
LayoutBuilder.setScaleRate(0.3d);
//logoiv.Left = (100%x - logoiv.Width)/2
views.get("logoiv").vw.setLeft((int)(((100d * width / 100.0) - views.get("logoiv").vw.getWidth())/2d));
//logoiv.Top = 5%y
views.get("logoiv").vw.setTop((int)((5d * height / 100.0)));
//website.Top = logoiv.Top+logoiv.Height
views.get("website").vw.setTop(views.get("logoiv").vw.getTop()+views.get("logoiv").vw.getHeight());
//website.Width = 100%x
views.get("website").vw.setWidth((int)((100d * width / 100.0)));
//biv1.Top = (100%y-(website.Top+website.Height+adpanel.Height))/4*1 + 10dip
views.get("biv1").vw.setTop((int)(((100d * height / 100.0)-(views.get("website").vw.getTop()+views.get("website").vw.getHeight()+views.get("adpanel").vw.getHeight()))/4d*1d+10d*scale));
//biv2.Top = biv1.Top
views.get("biv2").vw.setTop(views.get("biv1").vw.getTop());
//biv3.Top = biv1.Top
views.get("biv3").vw.setTop(views.get("biv1").vw.getTop());
//biv4.Top = (100%y-(website.Top+website.Height+adpanel.Height))/4*2 + 10dip
views.get("biv4").vw.setTop((int)(((100d * height / 100.0)-(views.get("website").vw.getTop()+views.get("website").vw.getHeight()+views.get("adpanel").vw.getHeight()))/4d*2d+10d*scale));
//biv5.Top = biv4.Top
views.get("biv5").vw.setTop(views.get("biv4").vw.getTop());
//biv6.Top = biv4.Top
views.get("biv6").vw.setTop(views.get("biv4").vw.getTop());
//biv7.Top = (100%y-(website.Top+website.Height+adpanel.Height))/4*3 + 10dip
views.get("biv7").vw.setTop((int)(((100d * height / 100.0)-(views.get("website").vw.getTop()+views.get("website").vw.getHeight()+views.get("adpanel").vw.getHeight()))/4d*3d+10d*scale));
//biv8.Top = biv7.Top
views.get("biv8").vw.setTop(views.get("biv7").vw.getTop());
//biv9.Top = biv7.Top
views.get("biv9").vw.setTop(views.get("biv7").vw.getTop());
//biv10.Top = (100%y-(website.Top+website.Height+adpanel.Height))/4*4 + 10dip
views.get("biv10").vw.setTop((int)(((100d * height / 100.0)-(views.get("website").vw.getTop()+views.get("website").vw.getHeight()+views.get("adpanel").vw.getHeight()))/4d*4d+10d*scale));
//biv11.Top = biv10.Top
views.get("biv11").vw.setTop(views.get("biv10").vw.getTop());
//biv12.Top = biv10.Top
views.get("biv12").vw.setTop(views.get("biv10").vw.getTop());
//biv1.Left = 20%x - biv1.Width/2
views.get("biv1").vw.setLeft((int)((20d * width / 100.0) - (views.get("biv1").vw.getWidth()/2.0)));
//biv4.Left = biv1.Left
views.get("biv4").vw.setLeft(views.get("biv1").vw.getLeft());
//biv7.Left = biv1.Left
views.get("biv7").vw.setLeft(views.get("biv1").vw.getLeft());
//biv10.Left = biv1.Left
views.get("biv10").vw.setLeft(views.get("biv1").vw.getLeft());
//biv2.Left = 50%x - biv1.Width/2
views.get("biv2").vw.setLeft((int)((50d * width / 100.0) - (views.get("biv1").vw.getWidth()/2.0)));
//biv5.Left = biv2.Left
views.get("biv5").vw.setLeft(views.get("biv2").vw.getLeft());
//biv8.Left = biv2.Left
views.get("biv8").vw.setLeft(views.get("biv2").vw.getLeft());
//biv11.Left = biv2.Left
views.get("biv11").vw.setLeft(views.get("biv2").vw.getLeft());
//biv3.Left = 80%x - biv1.Width/2
views.get("biv3").vw.setLeft((int)((80d * width / 100.0) - (views.get("biv1").vw.getWidth()/2.0)));
//biv6.Left = biv3.Left
views.get("biv6").vw.setLeft(views.get("biv3").vw.getLeft());
//biv9.Left = biv3.Left
views.get("biv9").vw.setLeft(views.get("biv3").vw.getLeft());
//biv12.Left = biv3.Left
views.get("biv12").vw.setLeft(views.get("biv3").vw.getLeft());
//adpanel.Top = 100%y - adpanel.Height
views.get("adpanel").vw.setTop((int)((100d * height / 100.0) - views.get("adpanel").vw.getHeight()));
//adpanel.Width = 100%x
views.get("adpanel").vw.setWidth((int)((100d * width / 100.0)));
}
}
