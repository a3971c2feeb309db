/*
 * Weather reading with description, code and temperature, each kept as a string.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class WeatherBean implements IEntity {
        public String weatherDesc;
        public String weatherCode;
        public String temperature;
}
