/*
 * Holds an order's receiver, phone, district and address, quantity, product code and invoice
 * details as public fields with no behaviour.
 */
package com.telderex.baoguan.net.entity;

public class OrderEntity{

    public String receiver_name;
    public String phone;
    public String district;
    public String ship_address;
    public int quantity;
    public String product_code;
    public int invoice_type;
    public String invoice_header;
    public String category;
    public String tax_number;
}
