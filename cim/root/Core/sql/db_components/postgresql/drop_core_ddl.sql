-- Drops the tables of the Core module
DROP TABLE core_account;
DROP TABLE core_setting;
