/*
 * Holds a province's name and numeric id together with a growing list of its cities. addCity
 * appends in call order, and getCities hands back that same list rather than a copy, so callers
 * can change it.
 */
package cn.mivofen.xiuparty.widget.select_city;

import java.util.ArrayList;
import java.util.List;

class Province{
    private String name;
    private int id;
    private List<City> cities = new ArrayList<City>();


    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void addCity(City city){
        this.cities.add(city);
    }

    public List<City> getCities(){
        return this.cities;
    }

}
