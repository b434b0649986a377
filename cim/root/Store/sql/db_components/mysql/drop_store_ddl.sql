-- Drops the tables of the Store module
DROP TABLE store_product;
