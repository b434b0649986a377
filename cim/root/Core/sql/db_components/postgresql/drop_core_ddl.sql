-- Drops the tables of the Core module
DROP TABLE das_account;
DROP TABLE core_setting;
