-- The tables of the Store module
CREATE TABLE store_product (
  product_id VARCHAR(40) NOT NULL,
  display_name VARCHAR(254),
  PRIMARY KEY (product_id)
);
