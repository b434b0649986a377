-- The tables of the Core module
CREATE TABLE core_setting (
  setting_id VARCHAR(40) NOT NULL,
  setting_value VARCHAR(254),
  PRIMARY KEY (setting_id)
);
CREATE TABLE core_account (
  login VARCHAR(40) NOT NULL,
  password VARCHAR(254),
  PRIMARY KEY (login)
);
