-- Seed data for the repository server stand-in (stubs/): two users, each in a group of their own.
-- Passwords are stored with PASSWORD(), the way UserProcessor.authenticate checks them; ids are
-- the sequence written as %08d, as UserProcessor.addUser and addUserGroup make them.
-- Load it after the schema: mysql -uhcp -ppassword hcp_repository < stubs/seed.sql
INSERT INTO user_group (id, name, description)
  SELECT '', 'historians', 'Group of Alice' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM user_group WHERE name = 'historians');
INSERT INTO user_group (id, name, description)
  SELECT '', 'linguists', 'Group of Bob' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM user_group WHERE name = 'linguists');
UPDATE user_group SET id = LPAD(sequence, 8, '0') WHERE id = '';
INSERT INTO user (id, email, password, last_name, first_name, organization, post, created)
  SELECT '', 'alice@example.org', PASSWORD('alice-pw'), 'Archer', 'Alice', 'Renvarix University', 'researcher', NOW() FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM user WHERE email = 'alice@example.org');
INSERT INTO user (id, email, password, last_name, first_name, organization, post, created)
  SELECT '', 'bob@example.org', PASSWORD('bob-pw'), 'Baker', 'Bob', 'Renvarix University', 'student', NOW() FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM user WHERE email = 'bob@example.org');
UPDATE user SET id = LPAD(sequence, 8, '0') WHERE id = '';
INSERT INTO r_user_group (user_seq, group_seq)
  SELECT u.sequence, g.sequence FROM user AS u, user_group AS g
  WHERE ((u.email = 'alice@example.org' AND g.name = 'historians') OR (u.email = 'bob@example.org' AND g.name = 'linguists'))
  AND NOT EXISTS (SELECT 1 FROM r_user_group AS r WHERE r.user_seq = u.sequence AND r.group_seq = g.sequence);
