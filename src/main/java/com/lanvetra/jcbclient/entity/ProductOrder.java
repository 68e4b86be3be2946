package com.lanvetra.jcbclient.entity;

/**
 * 产品对象订单
 */
public class ProductOrder {
 }
