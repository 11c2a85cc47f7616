-- Schema of the HCP repository database (MariaDB), the tables TokenProcessor and UserProcessor query.
-- Load with: mysql hcp_repository < shared/src/main/resources/hcp_repository.sql

-- disabled is 0 for an enabled user and the user's sequence once disabled (UserProcessor.disableUser).
CREATE TABLE IF NOT EXISTS user (
	sequence     INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	id           VARCHAR(16) NOT NULL,
	email        VARCHAR(255) NOT NULL,
	password     VARCHAR(41) NOT NULL,
	last_name    VARCHAR(255),
	first_name   VARCHAR(255),
	organization VARCHAR(255),
	post         VARCHAR(255),
	disabled     INT NOT NULL DEFAULT 0,
	created      DATETIME,
	UNIQUE KEY (email, disabled)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_group (
	sequence    INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	id          VARCHAR(16) NOT NULL,
	name        VARCHAR(255) NOT NULL,
	description TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS r_user_group (
	user_seq  INT NOT NULL,
	group_seq INT NOT NULL,
	PRIMARY KEY (user_seq, group_seq)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- owner is 'y' for the group that owns the project, else 'n'.
CREATE TABLE IF NOT EXISTS r_group_project (
	group_seq   INT NOT NULL,
	project_seq INT NOT NULL,
	owner       CHAR(1) NOT NULL DEFAULT 'n',
	PRIMARY KEY (group_seq, project_seq)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- verifier and user_seq are set when the user authorizes the token; a NULL expired never expires.
CREATE TABLE IF NOT EXISTS req_token (
	token    VARCHAR(64) NOT NULL PRIMARY KEY,
	secret   VARCHAR(64) NOT NULL,
	verifier VARCHAR(64),
	user_seq INT,
	expired  DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- group_seq is the group the token acts for (TokenProcessor.changeAccessGroup), NULL for none.
CREATE TABLE IF NOT EXISTS acc_token (
	token     VARCHAR(64) NOT NULL PRIMARY KEY,
	secret    VARCHAR(64) NOT NULL,
	user_seq  INT NOT NULL,
	group_seq INT,
	expired   DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
