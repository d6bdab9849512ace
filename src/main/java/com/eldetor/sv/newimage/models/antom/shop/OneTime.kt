/*
 * A one-time shop item read and written with Gson, whose price string is normalized by inserting a
 * blank before its first digit. The normalized string is cached in newPrice and split on blanks to
 * pull out a currency code and a numeric price, each cached in a private field after the first
 * successful parse. The display getters fall back to the numeric price with a US$ prefix when
 * realPrice is null or empty.
 */
package com.eldetor.sv.newimage.models.antom.shop

import com.eldetor.sv.newimage.models.antom.order.createOrder.CreateOrderParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class OneTime(
    @SerializedName("id")
    val id: Number?=null,
    @SerializedName("price")
    val price: Number?=null,
    @SerializedName("goodsNum")
    val goodsNum: Number?=null,
    @SerializedName("goodsReward")
    val goodsReward: Number?=null,
    @SerializedName("bonusPercent")
    val bonusPercent: Number?=null,
    @SerializedName("goodsKey")
    val goodsKey:String?=null,
    @SerializedName("goodsType")
    val goodsType:Number?=null,
    val isSelected:Boolean? =false,
    var realPrice:String?=null,
) {

    /**
     * 反向标识
     * 例如：2 $US
     * */
    var inverse = false
    private var priceDouble:Double?=null
    private var moneyCode:String?=null

    var newPrice:String?=null

    /**
     * Example: "US$2.99" becomes "US$ 2.99", and "2 $US" becomes " 2 $US" with a leading blank.
     */
    private fun realPriceAddBlank():String{
        if (realPrice==null) {
            return ""
        }
        // Once cached, later changes to realPrice are not reflected.
        if (newPrice!=null) {
            return newPrice!!
        }
        val charList = realPrice!!.toList()
        val builder = StringBuilder()
        // Only one blank is inserted, before the first digit
        var addedBlank = false
        charList.forEach {
            if (it.digitToIntOrNull() == null) {
                builder.append(it)
            } else {
                if (addedBlank.not()) {
                    addedBlank = true
                    builder.append(" ")
                }
                builder.append(it)
            }
        }
        newPrice = builder.toString()
        return newPrice!!
    }

    /**
     * Throws if id, goodsNum or goodsType is null; each Number is truncated by toInt.
     */
    fun createOrderParam(countryCode: String, scene: ChargeScene?): CreateOrderParam {
        return CreateOrderParam(
            countryCode,
            id!!.toInt(),
            goodsNum!!.toInt(),
            goodsType!!.toInt(),
            scene = scene?.toString()
        )
    }

    val displayPrice: String get() {
       val price = if (realPrice==null||realPrice?.isEmpty()==true){
           if (price != null) "US$ $price" else "US\$0.00"
        }else{
            realPrice
        }
        return price?:"US\$0.00"
    }

    val displayPriceTwo: String get() {
        return if (realPrice==null||realPrice?.isEmpty()==true){
            "US$ ${price?:"0.00"}"
        }else{
            realPriceAddBlank()
        }
    }

    /**
     * Returns the first non-empty, non-numeric token. Example: " 2 $US" splits into "", "2" and
     * "$US"; "$US" sits at index 2, so inverse becomes true.
     */
    fun getMoneyCode():String{
        if (moneyCode!=null){
            return moneyCode!!
        }
        val realPriceAddBlank = realPriceAddBlank()
        // Commas are stripped so that "1,299.00" parses as a number.
        val listStr = realPriceAddBlank.replace(",","").split(" ")
        try {
            // A string without a blank gives one token and falls through to "US$", which is not
            // cached.
            if (listStr.size>1){
                var index = 0
                for(value in listStr){
                    val double = value.toDoubleOrNull()
                    if (double == null && value.isNotEmpty()){
                        if (index>0){
                            inverse = true
                        }
                        moneyCode = value
                        return value
                    }
                    index++
                }
            }
        }catch (e:Exception){

        }
        return "US$"
    }

    /**
     * Returns the first numeric token, e.g. 1299.0 for "US$ 1,299.00", or else price, or else 0.0.
     */
    fun getPriceRealDouble():Double{
        if (priceDouble!=null){
            return priceDouble!!
        }
        val realPriceAddBlank = realPriceAddBlank()
        val listStr = realPriceAddBlank.replace(",","").split(" ")
        try {
            if (listStr.size > 1) {
                for (value in listStr) {
                    val double = value.toDoubleOrNull()
                    if (double != null) {
                        priceDouble = double
                        return double
                    }
                }
            }
        } catch (e: Exception) {

        }

        return price?.toDouble()?:0.0
    }

    /**
     * Gson also writes the private cache fields, newPrice and inverse, so fromJson restores them.
     */
    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    // 从 Json 字符串实例化对象
    companion object {
        fun fromJson(json: String): OneTime {
            val gson = Gson()
            return gson.fromJson(json, OneTime::class.java)
        }
    }
}
