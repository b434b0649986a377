-- The tables of the Core module
CREATE TABLE core_setting (
  setting_id VARCHAR(40) NOT NULL,
  setting_value VARCHAR(254),
  PRIMARY KEY (setting_id)
);
CREATE TABLE das_account (
  account_name VARCHAR(254) NOT NULL,
  password VARCHAR(254),
  lastpwdupdate DATE,
  PRIMARY KEY (account_name)
);
