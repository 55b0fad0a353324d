/*
 * One group from commondrug.xml: its title and its drugs.
 */
package com.zaltavan.module.wenyao.common;

import java.util.ArrayList;

public class CommonInfo {

    public String title;

    public ArrayList<SunDrug> itmes;

}
